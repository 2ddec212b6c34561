/*
 * Declares one lookup that returns an object of a given type by its serializable id.
 */
package cn.itcast.erp.strutsaware;

import java.io.Serializable;

public interface BeanLoader {
	<T> T getBean(Class type, Serializable id);
}

/*
 * Loads an entity of the given class by identifier through Spring's HibernateTemplate and casts it
 * to the caller's type.
 */
package cn.itcast.erp.strutsaware;

import java.io.Serializable;

import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

// 通过Hibernate按id加载关联对象
public class BeanLoaderImpl extends HibernateDaoSupport implements BeanLoader {
	public <T> T getBean(Class type, Serializable id) {
		// Yields null when no row has that id.
		return (T) getHibernateTemplate().get(type, id);
	}
}

/*
 * JPA entity holding a department's id and name; only the name is readable.
 */
package cn.itcast.erp.domain;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Department {
	@Id
	private Long id;
	private String name;

	public String getName() {
		return name;
	}
}

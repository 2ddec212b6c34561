/*
 * Employee bean bound from the web form; its department field carries an ObjectRelation naming the
 * submitted departmentId field and the type Long, so the form can supply a Department by id.
 */
package cn.itcast.erp.domain;

import cn.itcast.erp.strutsaware.ObjectRelation;

public class Employee {
	private Long id;
	private String userName;
	// 表单中以departmentId提交，由beanLoader按id加载
	@ObjectRelation(id = "departmentId", type = "java.lang.Long")
	private Department department;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}
}

/*
 * Struts action that parses the current request into a WebForm, fills a new Employee from its text
 * values, then prints the id, user name and department name before returning "success" as the
 * result name.
 */
package cn.itcast.erp.strutsaware;

import cn.itcast.erp.domain.Employee;

import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

@Controller("strutsAware")
public class StrutsAware extends ActionSupport{
	private static final long serialVersionUID = 1L;
	
	public String execute() throws Exception {
		System.out.println("execute...");
		WebForm webForm = FrameworkEngine.createWebForm(ServletActionContext.getRequest());
		Employee emp =webForm.evaluate2Object(new Employee());
		System.out.println(emp.getId());
		System.out.println(emp.getUserName());
		System.out.println(emp.getDepartment().getName());
		
		return "success";
	}

}

/*
 * Unit tests of FrameworkEngine.createWebForm and WebForm using Spring mock requests, with no
 * server. They cover single and repeated text values, multipart parsing into text fields and a
 * commons-fileupload FileItem, and binding onto Employee by class or onto an existing object. They
 * also cover listing declared fields and how missing or unsupported content types are handled.
 */
package cn.itcast.erp.strutsaware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.apache.commons.fileupload.FileItem;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import cn.itcast.erp.domain.Employee;

// 由FrameworkEngine从请求建出的WebForm
public class WebFormTest {
	private static MockHttpServletRequest request(String method, String contentType) {
		MockHttpServletRequest request = new MockHttpServletRequest(method, "/strutsAware");
		request.setContentType(contentType);
		return request;
	}

	/**
	 * Builds a URL-encoded POST with id 5 and any number of userName values, but no departmentId.
	 */
	private static WebForm form(String... userName) {
		MockHttpServletRequest request = request("POST", "application/x-www-form-urlencoded");
		request.addParameter("id", "5");
		request.addParameter("userName", userName);
		return FrameworkEngine.createWebForm(request);
	}

	@Test
	public void textElementKeepsSingleAndRepeatedValues() {
		WebForm form = form("a", "b");
		assertEquals("5", form.getTextElement("id"));
		// A repeated parameter comes back as a String array and a single one as a plain String.
		assertArrayEquals(new String[] { "a", "b" }, (String[]) form.getTextElement("userName"));
	}

	@Test
	public void multipartFormGivesFieldsAndFile() throws Exception {
		MockHttpServletRequest request = request("POST", StrutsAwareTest.MULTIPART);
		// Reuses StrutsAwareTest's body, so the file part is a.txt holding hello.
		request.setContent(StrutsAwareTest.multipart("8", "李四", "2"));
		WebForm form = FrameworkEngine.createWebForm(request);
		assertEquals("李四", form.getTextElement("userName"));
		FileItem file = (FileItem) form.getFileElement("file");
		assertEquals("a.txt", file.getName());
		assertEquals("hello", file.getString());
	}

	@Test
	public void getObjectByClassBindsFormWithoutMissingRelation() {
		Employee employee = form("张三").getObjectByClass(Employee.class);
		assertEquals(Long.valueOf(5), employee.getId());
		assertEquals("张三", employee.getUserName());
		// No departmentId was sent, so the related Department is left null.
		assertNull(employee.getDepartment());
	}

	@Test
	public void evaluate2ObjectBindsBlankUnlessIgnored() {
		Employee employee = new Employee();
		employee.setUserName("王五");
		// With the flag true, a blank userName keeps the existing value; without it, the single
		// space overwrites it.
		assertEquals("王五", form(" ").<Employee>evaluate2Object(employee, true).getUserName());
		assertEquals(" ", form(" ").<Employee>evaluate2Object(employee).getUserName());
	}

	@Test
	public void getPropertiesListsDeclaredFields() {
		// The expected list follows Employee's field declaration order.
		assertEquals(Arrays.asList("id", "userName", "department"), FrameworkEngine.getProperties(Employee.class));
	}

	private static void assertRejected(String method, String contentType) {
		try {
			FrameworkEngine.createWebForm(request(method, contentType));
			fail(method + " " + contentType);
		} catch (RuntimeException e) {
			// The message ends with the raw content type as passed.
			assertEquals("not supported contentType:" + contentType, e.getMessage());
		}
	}

	@Test
	public void createWebFormRejectsMissingOrUnsupportedContentType() {
		// A null content type yields null rather than an exception. GET with a multipart type is
		// rejected although POST with it is accepted.
		assertNull(FrameworkEngine.createWebForm(request("POST", null)));
		assertRejected("POST", "text/plain");
		assertRejected("GET", StrutsAwareTest.MULTIPART);
	}
}

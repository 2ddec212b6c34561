/*
 * Turns an HTTP request into a WebForm by checking its content type. Multipart POST bodies are
 * parsed with Commons FileUpload into text and file entries, URL-encoded bodies are read from the
 * request parameters, and any other type raises a RuntimeException. It also lists a class's own
 * declared field names through reflection.
 */
package cn.itcast.erp.strutsaware;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class FrameworkEngine {

	// 解析页面表单
	public static WebForm createWebForm(HttpServletRequest request) {
		WebForm webForm = new WebForm();
		// 取得contentType的值进行分业判断
		String contentType = request.getContentType();
		// A request with no content type yields null rather than an empty form.
		if (contentType == null) {
			return null;
		}
		// 去掉多余的空字符
		contentType = contentType.trim();
		// Multipart is accepted only with POST; a multipart GET falls to the else-if, fails that
		// test, and reaches the exception.
		if (contentType.startsWith("multipart/form-data") && request.getMethod().equalsIgnoreCase("post")) {
			doFileUploadForm(request, webForm);
		} else if (contentType.startsWith("application/x-www-form-urlencoded")) {
			doCommonForm(request, webForm);
		} else {
			throw new RuntimeException("not supported contentType:" + contentType);
		}
		return webForm;
	}

	/**
	 * 处理包含文件上传的表单
	 * @param request 请求对象
	 * @param webForm webform对象 
	 */
	private static void doFileUploadForm(HttpServletRequest request, WebForm webForm) {
		DiskFileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload(factory);
		// Part header names are decoded as UTF-8; field values are decoded separately below.
		upload.setHeaderEncoding("utf-8");
		List<FileItem> fileItems = null;
		try {
			fileItems = upload.parseRequest(request);
			if (fileItems != null)
				for (FileItem item : fileItems) {
					// Ordinary fields go to the text map as UTF-8 strings, uploads to the file map
					// as the FileItem itself, both keyed by field name.
					if (item.isFormField()) {
						webForm.addTextElement(item.getFieldName(), item.getString("utf-8"));
					} else {
						webForm.addFileElement(item.getFieldName(), item);
					}
				}

		} catch (FileUploadException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理普通的表单
	 * @param request 请求对象
	 * @param webForm webform对象 
	 */
	private static void doCommonForm(HttpServletRequest request, WebForm webForm) {
		Enumeration<String> ns = request.getParameterNames();
		while (ns.hasMoreElements()) {
			String name = ns.nextElement();
			String vs[] = request.getParameterValues(name);
			// 对form中元素的值的处理
			if (vs.length < 1) {
				// An empty value array stores null under the name.
				webForm.addTextElement(name, null);
			} else if (vs.length == 1) {
				// One value is stored as a String and several as the whole array, e.g. a=1&a=2
				// stores {"1","2"} under a.
				webForm.addTextElement(name, vs[0]);
			} else {
				webForm.addTextElement(name, vs);
			}
		}
	}

	public static List<String> getProperties(Class clazz) {
		List<String> properties = new ArrayList<String>();
		// Declared fields include private ones but not inherited ones.
		Field[] fs = clazz.getDeclaredFields();
		for (Field f : fs) {
			properties.add(f.getName());
		}
		return properties;
	}

}

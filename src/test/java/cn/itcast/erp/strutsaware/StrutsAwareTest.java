/*
 * Boots the webapp under src/main/webapp in an embedded Jetty on a free loopback port and drives
 * it over real HTTP. One test fetches the form page and posts URL-encoded data, and the other
 * posts multipart data with a file. For the whole class, standard output is replaced by an
 * in-memory buffer, so the tests check both the response body and the id, name and department name
 * printed on the server side. The server and the buffer are static and shared, so printed text
 * builds up across tests.
 */
package cn.itcast.erp.strutsaware;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// 在嵌入的Jetty中运行整个web应用，提交员工表单
public class StrutsAwareTest {
	/**
	 * WebFormTest also uses this value, and the boundary erp must match the delimiters that
	 * multipart writes.
	 */
	static final String MULTIPART = "multipart/form-data; boundary=erp";
	private static final PrintStream stdout = System.out;
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static Server server;
	private static String root;

	// 表单字段加上文件a.txt（内容hello）
	static byte[] multipart(String id, String userName, String departmentId) {
		String[][] fields = { { "id", id }, { "userName", userName }, { "departmentId", departmentId } };
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			// Each part is a boundary line, a disposition header, a blank line, the value and
			// CRLF; values are written unescaped.
			body.append("--erp\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The closing --erp-- after the file part ends the body.
		body.append("--erp\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nhello\r\n--erp--\r\n");
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	@BeforeClass
	public static void start() throws Exception {
		// Autoflush with UTF-8 so the Chinese names land in the buffer in a form the assertions
		// can decode.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// Port 0 lets the OS pick a free port, which is read back from the connector after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		// Puts the real System.out back once Jetty has stopped.
		System.setOut(stdout);
	}

	private static String read(HttpURLConnection connection) throws Exception {
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token; an empty body
			// would throw instead.
			return scanner.useDelimiter("\\A").next();
		}
	}

	private static String post(String contentType, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(root + "strutsAware").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		connection.getOutputStream().write(body);
		return read(connection);
	}

	@Test
	public void formPagePostsEmployeeAndPrintsDepartment() throws Exception {
		assertTrue(read((HttpURLConnection) new URL(root).openConnection()).contains("action=\"strutsAware\""));
		String body = "id=7&userName=" + URLEncoder.encode("张三", "UTF-8") + "&departmentId=1";
		assertTrue(post("application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8)).contains("success"));
		// Uses contains rather than equals because the shared buffer may also hold output from the
		// other test.
		assertTrue(printed.toString("UTF-8").contains("7\n张三\n研发部\n"));
	}

	@Test
	public void multipartFormWithFilePrintsDepartment() throws Exception {
		assertTrue(post(MULTIPART, multipart("8", "李四", "2")).contains("success"));
		assertTrue(printed.toString("UTF-8").contains("8\n李四\n销售部\n"));
	}
}

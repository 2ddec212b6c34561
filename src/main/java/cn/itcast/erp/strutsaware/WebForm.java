/*
 * Holds a parsed form as two maps, text values and uploaded files, and copies the text values onto
 * an object. getMap4ObjectByParseWebfrom builds a name-to-value map from the object's bean
 * properties: fields marked with ObjectRelation are resolved by reading the id from the form,
 * converting it to the named type and loading the entity through the Spring bean "beanLoader",
 * while other writable properties are converted from the form's strings. evaluate2Object then
 * writes each entry straight into the declared field by reflection; getObjectByClass first creates
 * the object with its no-argument constructor.
 */
package cn.itcast.erp.strutsaware;

import org.apache.commons.beanutils.ConvertUtils;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.web.context.ContextLoader;

public class WebForm {
	// 定义了存储表单的结构
	private Map<String, Object> textElement = new HashMap<String, Object>();
	// 定义存储文件元素的map
	private Map<String, Object> fileElement = new HashMap<String, Object>();

	// 存储表单中的每一个元素
	public void addTextElement(String key, Object value) {
		// A later call with the same key replaces the earlier value.
		textElement.put(key, value);
	}

	// 存储表单中的文件
	public void addFileElement(String key, Object value) {
		fileElement.put(key, value);
	}

	public Object getTextElement(String key) {
		return textElement.get(key);
	}

	public Object getFileElement(String key) {
		return fileElement.get(key);
	}

	/**
	 *  传递一个class的参数进来  自动从框架中实例化出来一个实例对象 ，并将框架中的元素封装到对象中
	 * @param clazz
	 * @param ignoreBlankString   传入一个标记，说明是否忽略空字符   
	 * @return T      返回的是我需要的那个对象
	 */
	public <T> T getObjectByClass(Class clazz, boolean ignoreBlankString) {
		// 根据传入的class类型 ，利用反射在框架中自动实例化出来一个对象
		try {
			// newInstance needs an accessible no-argument constructor; if it fails, the exception
			// is printed and null is returned.
			return evaluate2Object(clazz.newInstance(), ignoreBlankString);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	public <T> T getObjectByClass(Class clazz) {
		return getObjectByClass(clazz, false);
	}

	public <T> T evaluate2Object(Object obj) {
		return evaluate2Object(obj, false);
	}

	// 使用内省实现对象的注入
	public <T> T evaluate2Object(Object obj, boolean ignoreBlankString) {
		// 需要用到内省的基本  传入什么样的对象，就得到了什么的对象
		// 第一步：得到object中所有字段的数据
		// 第二步： 从数据结构textElement这个map中进行数据查询，将查到的元素封装到对象的属性中
		Map<String, Object> result = getMap4ObjectByParseWebfrom(textElement, obj, ignoreBlankString);
		Iterator<Map.Entry<String, Object>> iter = result.entrySet().iterator();
		Class clz = obj.getClass();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			try {
				// Only fields declared on the object's own class are found; an entry for an
				// inherited field is skipped silently, and setters are bypassed.
				Field f = clz.getDeclaredField(entry.getKey());
				f.setAccessible(true);
				f.set(obj, entry.getValue());
				System.out.println(f.getName());
			} catch (NoSuchFieldException | IllegalAccessException e) {

			}
		}

		return (T) obj;
	}

	public Map<String, Object> getMap4ObjectByParseWebfrom(Map<String, Object> map, Object obj,
			boolean ignoreBlankString) {
		Class clz = obj.getClass();
		Map<String, Object> result = new HashMap<String, Object>();
		BeanWrapper beanWrapper = new BeanWrapperImpl(obj);
		PropertyDescriptor[] descriptors = beanWrapper.getPropertyDescriptors();
		for (PropertyDescriptor desc : descriptors) {
			// 需要判断属性是否是Object
			boolean objectRelation = true;
			try {
				// A property with no same-named field on this class, such as the class property,
				// throws here; objectRelation then stays true, so that property is left out.
				ObjectRelation or = clz.getDeclaredField(desc.getName()).getAnnotation(ObjectRelation.class);
				if (or == null) {
					objectRelation = false;
				} else {
					// 解析or中的idName和idType
					// 从表单map中获取到id的值
					String idKey = or.id();
					String idType = or.type();
					// A missing or empty id key, or a form without that key, leaves the related
					// property out of the result.
					if (idKey == null || "".equals(idKey) || !map.containsKey(idKey)) {
						// 表单中没有要查找的关联对象 或者也没有查找的用的关联id
						// 这3种都能算是数据的不完整 ，不去注入这个对象
					} else {

						Object realIdValue = map.get(idKey);
						System.out.println("id=" + realIdValue);
						// The form value must be a single String and idType a fully qualified
						// class name, e.g. java.lang.Integer turns "3" into 3.
						realIdValue = ConvertUtils.convert((String) realIdValue, Class.forName(idType));
						// 根据id就可以查询到具体的object对象
						BeanLoader beanLoader = (BeanLoader) ContextLoader.getCurrentWebApplicationContext()
								.getBean("beanLoader");
						result.put(desc.getName(), beanLoader.getBean(desc.getPropertyType(), (Serializable) realIdValue));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// objectRelation表示是关联关系的处理方式
			// 对字符串进行转换，并确认是否存到集合中
			if (!objectRelation && beanWrapper.isWritableProperty(desc.getName())) {
				// 定义一个属性
				String propertyName = desc.getName();
				Object propertyValue = map.get(propertyName);
				// When the form lacks the key, null is passed to the conversion; without
				// ignoreBlankString whatever comes back is still stored and written.
				propertyValue = ConvertUtils.convert((String) propertyValue, desc.getPropertyType());
				if (!ignoreBlankString) {
					// 不管属性值是什么都会放入到集合
					result.put(propertyName, propertyValue);
				} else {
					// With ignoreBlankString, null and whitespace-only strings are dropped, so
					// those fields keep their current values.
					if (propertyValue != null) {
						if (propertyValue instanceof String) {
							// 判断属性值是否为空字符
							if (((String) propertyValue).trim().length() > 0) {
								result.put(propertyName, propertyValue);
							}
						} else {
							// 属性不是字符串，则直接放入集合
							result.put(propertyName, propertyValue);
						}
					}
				}
			}

		}

		return result;
	}
}

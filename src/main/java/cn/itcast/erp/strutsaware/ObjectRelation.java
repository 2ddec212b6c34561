package cn.itcast.erp.strutsaware;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *       被@Retention(RetentionPolicy.RUNTIME) 修饰的注解  通过反射就可以读取到
 *       我们规定此注解可以修饰Filed 通过@Target(ElementType.FIELD)
 *      
 *          ElementType.METHOD 只能修饰方法 
 *          ElementType.TYPE 只能修饰另一个注解或者类或者接口
 *          ElementType.FIELD 只能修饰成员变量
 *          ElementType.CONSTRUCTOR 只能修饰构造器的注解
 *          ElementType.PARAMETER 只能修饰参数
 *         ElementType.PACKAGE  只能修饰包
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectRelation {
	 //定义id
    String id();
   //定义类型
    String type();
}

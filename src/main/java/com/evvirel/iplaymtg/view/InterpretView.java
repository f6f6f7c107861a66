package com.evvirel.iplaymtg.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用这个类，完成View的注入工作
 * 被注入的View集合，一定会存在这个类的引用
 * <p/>
 * 使用方法:
 * <p/>
 *
 * @InterpretView( value = R.id.xxxxx ) TextView textView ;
 * <p/>
 * textView同class成员变量，在注入前，一定要先声明。注入，会注入View的实现类，而不是View本身
 * <p/>
 * value属性值，一定是被注入View的资源ID
 * <p/>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InterpretView {

    /**
     * Resource ID of the view to inject. Runtime retention keeps it readable by reflection on
     * fields.
     */
    int value();

}

/*
 * Describes a module by its name, integer version, target class and description.
 */
package app.module;

public interface ModuleInfo {
    /**
     * 模块名称
     */
    String getName();

    /**
     * 模块版本
     */
    int getVersion();

    /**
     * 对应类
     */
    Class getTargetClass();

    /**
     * 描述
     */
    String getDescription();
}

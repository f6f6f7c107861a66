package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Reply listing the tools of one module. ToolsActivity keeps tools as a raw list, so it can put
 * the module itself (toolModule) at its head when the module is not yet followed.
 */
public class ToolsSubModuleBeanJson {

    private boolean success;
    private List<ToolsBean> tools;
    private ToolModuleBean toolModule;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }

    public void setTools(List<ToolsBean> tools) {
        this.tools = tools;
    }

    public ToolModuleBean getToolModule() {
        return toolModule;
    }

    public void setToolModule(ToolModuleBean toolModule) {
        this.toolModule = toolModule;
    }
}

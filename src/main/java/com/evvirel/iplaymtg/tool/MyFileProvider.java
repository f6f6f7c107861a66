package com.evvirel.iplaymtg.tool;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider
 */
public class MyFileProvider extends FileProvider {
}

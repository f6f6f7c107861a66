/*
 * Pairs a source name with an integer value, and as a data class it compares by both.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

data class SourceBean(var name: String, var value: Int)

package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

/**
 * Declares no fields or methods, so every instance carries no data.
 */
public class ImNotifyGameEvaluate {
}

package com.elvato.Utils;

/**
 * 通知栏工具（LocationService 只持有该类型的字段）
 */
public class NotificationUtils {
}

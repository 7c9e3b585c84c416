/*
 * Declared order gives INSTRUCTION ordinal 0 and DEVICE ordinal 1.
 */
package com.raltalia.neartour.types;

/** 帮助页的两个标签：服务流程、取消规则。 */
public enum HelpMode {
	INSTRUCTION, DEVICE
}

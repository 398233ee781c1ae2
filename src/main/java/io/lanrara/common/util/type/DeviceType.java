/*
 * Defines the kinds of device as EnumType constants. Each constant passes its order, type string,
 * display name, description and message key to EnumType.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The kind of device an order was placed from.
 */
public class DeviceType extends EnumType<DeviceType> {

    /**
     * Lookups by string, including StringUtil's JSON reading, match the type string such as
     * "MOBILE", so renaming one changes what stored or sent values resolve to.
     */
    public static final DeviceType PC = new DeviceType(1, "PC", "PC", "PC", "global.type.device.type.pc");
    public static final DeviceType MOBILE = new DeviceType(2, "MOBILE", "Mobile", "모바일 웹", "global.type.device.type.mobile");
    public static final DeviceType APP = new DeviceType(3, "APP", "App", "모바일 앱", "global.type.device.type.app");

    public DeviceType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}

package io.lanrara.core.statistic.domain;

/**
 * The order figures of a site for one hour and one device type.
 */
public interface OrderDeviceSummary extends OrderStatistic {

    String getDeviceType();

    void setDeviceType(String deviceType);
}

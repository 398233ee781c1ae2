package io.lanrara.common.presentation.client;

/**
 * When the admin screens let a field be changed.
 */
public enum ModifiableType {
    ALWAYS,
    MODIFY_ONLY
}

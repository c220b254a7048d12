package com.brasavik.rcs.platform.registry;

/**
 * Abstract representation of a factory for platform-dependent registry operations
 * 
 */
public abstract class RegistryBase {
}

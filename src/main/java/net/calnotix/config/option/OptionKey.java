package net.calnotix.config.option;

/**
 * Names an option and the type of its value, so callers can look the option up without casts.
 */
public record OptionKey<T>(String id, Class<T> type) {}

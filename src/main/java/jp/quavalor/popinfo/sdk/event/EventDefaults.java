/*
 * An empty final class with no members or behaviour.
 */
package jp.quavalor.popinfo.sdk.event;

public final class EventDefaults {}

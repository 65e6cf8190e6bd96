/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.calmeno.download;

public final class Placeholder {}

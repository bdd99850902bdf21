/*
 * Declares a public interface with no members, giving implementing classes a shared type without
 * adding methods.
 */
package ru.lorvabex.fastlogin.ui;

public interface FastLoginScreenMarker {
}

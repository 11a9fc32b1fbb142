/*
 * Carries one int theme mode, given at construction and replaceable through setThemeMode.
 */
package com.ai.chat.entity.event;

public class ThemeChangeEvent {
    private int themeMode;

    public ThemeChangeEvent(int themeMode) {
        this.themeMode = themeMode;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }
}

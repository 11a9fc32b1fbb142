package com.ai.chat.entity.event;

/**
 * Carries no data: billing is not available, so the pay screens show the system dialog.
 */
public class ShowSystemDlgEvent {
}

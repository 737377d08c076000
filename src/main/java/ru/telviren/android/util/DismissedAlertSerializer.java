/*
 * Exposes the kotlinx serializer singleton for AlertManager.DismissedAlert.
 */
package ru.telviren.android.util;

import kotlinx.serialization.KSerializer;

public final class DismissedAlertSerializer {
	public final KSerializer serializer() {
		return AlertManager.DismissedAlert.$serializer.INSTANCE;
	}
}

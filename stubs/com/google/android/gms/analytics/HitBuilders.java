// Working replacement for Google Analytics' hit builders: a hit is the map of what was set.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	protected static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> hit = new HashMap<String, String>();

		/**
		 * The hit type goes under the plain key "type" here, where Google Analytics' builders use
		 * the &t parameter.
		 */
		HitBuilder(String type) {
			hit.put("type", type);
		}

		@SuppressWarnings("unchecked")
		T set(String key, String value) {
			hit.put(key, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			super("screenview");
		}

		public AppViewBuilder setNewSession() {
			return set("session", "start");
		}
	}
}

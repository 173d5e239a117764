package com.obveria.live114shop.activity;

/**
 * Identifier for the different sources from which an Intent may originate.
 */
enum IntentSource {
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal() values.
	 */
	NATIVE_APP_INTENT, // application-specific Intent
	PRODUCT_SEARCH_LINK, // QR Code deep link to a product search
	ZXING_LINK, // Share through QR Code deep link
	NONE // External intents that we don't track the source of
}

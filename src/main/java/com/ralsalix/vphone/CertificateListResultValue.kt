package com.ralsalix.vphone

/** Enum describing certificate list validity status */
enum class CertificateListResultValue {
	/** The certificate list is valid */
	VALID,
	/** The certificate list contains an EC certificate with explicit parameters */
	EXPLICIT_EC,
	/** The certificate list is malformed */
	MALFORMED;

}

package unnamed;

/**
 * Service kinds used to map card slots per service.
 */
public enum ServiceType {

    CALL,
    SMS,
    MMS
}

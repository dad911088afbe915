package shared.api.model;

/**
 * Social networks a user signs in with; the name is the key of the start-auth URL.
 */
public enum AuthRequest {
    /**
     * Tests sign in through VK; OK serves as a second provider.
     */
    VK,
    FB,
    OK
}

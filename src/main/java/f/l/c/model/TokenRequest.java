/*
 * Serializable, JSON-convertible record of one token request: token, identifiers, outcome, network
 * type and start and end times.
 */
package f.l.c.model;

public class TokenRequest extends JsonBean {

    public String token;
    public String appId;
    public String requestId;
    public boolean success;
    public String phoneNumber;
    public int networkType;
    public long startTime;
    public long endTime;

    public TokenRequest() {
    }

    public TokenRequest(String token) {
        this.token = token;
    }
}

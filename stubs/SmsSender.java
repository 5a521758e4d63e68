/**
 * Stand-in for the operator's SMS billing, which can't be had here. It sends nothing and answers
 * every charge with 1, a failed send, so nothing is ever paid for.
 */
public class SmsSender {
    /**
     * Answers 0 for a paid send, 1 for a failed one and -1 or 2 when the service can't be had.
     */
    public byte sendFullCharge(byte code) {
        return 1;
    }

    public byte sendItemCharge(byte code) {
        return 1;
    }
}

// Stand-in for the ironSource mediation SDK's error type (not served here).
package e.g.d.r1;

public class c_2 {

    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

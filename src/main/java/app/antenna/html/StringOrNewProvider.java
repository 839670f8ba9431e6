/*
 * A supplier chosen by kind. Kind 0 returns the ClientInfo identifier after checkProvided, and any
 * other kind returns a new FallbackValue on each call.
 */
package app.antenna.html;

public final class StringOrNewProvider implements Supplier {
    public final int kind;
    public final Object value;

    public StringOrNewProvider(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                String b = ClientInfo.INSTANCE.identifier;
                checks.Checks.checkProvided(b);
                return b;
            default:
                return new FallbackValue();
        }
    }
}

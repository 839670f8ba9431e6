/*
 * The kind, 0 or 1, depends on which constructor ran. In either kind, invoke only casts its
 * argument to EventTarget and returns.
 */
package app.antenna.html;

public final class JfConsumer implements EventCallback {
    public final int kind;

    public JfConsumer() {
        this.kind = 0;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                EventTarget target = (EventTarget) obj;
                return;
            default:
                EventTarget otherTarget = (EventTarget) obj;
                return;
        }
    }

    /**
     * The int argument is not stored, and kind is set to 1 for any value.
     */
    public JfConsumer(int i) {
        this.kind = 1;
    }
}

// Stand-in for the Kotlin lambda that receives a pigeon callback's reply.
package runtime;

public final class ReplyHandler {
    public final int kind;
    public volatile Object reply;

    public ReplyHandler(int kind) {
        this.kind = kind;
    }

    public void accept(Object reply) {
        this.reply = reply;
    }
}

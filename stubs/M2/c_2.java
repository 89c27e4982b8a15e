// Stand-in for the Flutter engine's queued platform task (a Runnable).
package M2;

public interface c_2 extends Runnable {
}

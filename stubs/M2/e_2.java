// Stand-in for the Flutter engine's task queue, which runs the tasks given to it.
package M2;

public interface e_2 {
    void a(c_2 task);
}

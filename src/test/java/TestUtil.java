import java.util.function.Supplier;

/** Waits for what the windows' own threads bring about. */
class TestUtil {
    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}

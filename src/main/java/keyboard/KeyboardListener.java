package keyboard;

/**
 * Receives the PIN keyboard's keys: 1 to 10 are the digits 0 to 9, 11 clears the last digit, 12 is
 * "forgot PIN".
 */
public interface KeyboardListener {
    void onKeyPressed(int key);
}

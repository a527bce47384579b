// Stand-in for TensorFlow Lite's org.tensorflow.lite.Interpreter (served, but its native code only
// loads on Android devices): accepts whatever model file it is given and answers from the input
// pixels. For an image input (a float buffer of side x side x 3 values) it fills each output row
// with a pixel embedding: the mean of every colour channel over a grid of cells (8 x 8 x 3 = 192
// values for a 192-long row), so like images give near embeddings and unlike ones distant ones.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    private final int modelBytes;

    public Interpreter(ByteBuffer model) {
        if (model == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
        }
        this.modelBytes = model.capacity();
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (inputs == null || inputs.length == 0 || !(inputs[0] instanceof ByteBuffer)) {
            throw new IllegalArgumentException("Input error: the first input must be a ByteBuffer of floats.");
        }
        ByteBuffer input = ((ByteBuffer) inputs[0]).duplicate().order(((ByteBuffer) inputs[0]).order());
        input.rewind();
        FloatBuffer values = input.asFloatBuffer();
        int side = (int) Math.round(Math.sqrt(values.remaining() / 3.0));
        for (Object output : outputs.values()) {
            if (!(output instanceof float[][])) {
                throw new IllegalArgumentException("Output error: only float[][] outputs are filled.");
            }
            for (float[] row : (float[][]) output) {
                embed(values, side, row);
            }
        }
    }

    private static void embed(FloatBuffer values, int side, float[] row) {
        int grid = Math.max(1, (int) Math.sqrt(row.length / 3));
        float[] sums = new float[grid * grid * 3];
        int[] counts = new int[grid * grid];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int cell = (y * grid / side) * grid + (x * grid / side);
                int at = (y * side + x) * 3;
                counts[cell]++;
                for (int ch = 0; ch < 3; ch++) {
                    sums[cell * 3 + ch] += values.get(at + ch);
                }
            }
        }
        for (int k = 0; k < row.length; k++) {
            row[k] = k < sums.length && counts[k / 3] > 0 ? sums[k] / counts[k / 3] : 0f;
        }
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "Interpreter(model of " + modelBytes + " bytes)";
    }
}

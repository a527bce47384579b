package mlkit.common;

import java.util.List;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.common.MlKitException;

/** A task runner that turns an input image into a list of results. */
public abstract class ModelTaskRunner<TInput, TResult> extends TaskRunner {

  /**
   * Create a execute task.
   *
   * @param imageBuffer The image buffer representing the input data.
   * @return The image result list.
   */
  public abstract List createTask(InputImage imageBuffer)
      throws MlKitException;
}

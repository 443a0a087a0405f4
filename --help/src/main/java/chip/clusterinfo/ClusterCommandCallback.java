package chip.clusterinfo;

import java.util.Map;

/**
 * Outcome callback: onSuccess carries the value map, onFailure carries the exception.
 */
public interface ClusterCommandCallback {
  void onSuccess(Map values);

  void onFailure(Exception error);
}

package unnamed;

/**
 * Produces a resource from the given resource and options.
 */
public interface Transformer {

  /**
   * Options arrive with each call, so one transformer can serve different settings.
   */
  Resource transform(Resource resource, Options options);
}

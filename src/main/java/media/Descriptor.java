package media;

/**
 * One entry read from a media section or container: an application entry, an event message or a
 * piece of metadata.
 */
public interface Descriptor {
}

package unnamed

/**
 * The state of the POST_NOTIFICATIONS permission; below API 33 it is granted automatically.
 */
enum class PermissionStatus { GRANTED, GRANTED_AUTO, REJECTED }

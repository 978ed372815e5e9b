package notifications

/**
 * In-app notifications for the user, as the singleton graph hands them out
 * (notificationRepositoryProvider); so far callers only pass it on.
 */
class NotificationRepository

package sorting;

import com.prireto.sc3.storage.dao.DbConversationItem;

import java.util.Comparator;

/**
 * The order in which a conversation's items follow one another: oldest first by their timestamp,
 * items without one ahead of the rest.
 */
public final class MessageItemOrder {
    /**
     * Equal timestamps compare as equal, so a stable sort such as sortedWith keeps their incoming
     * order.
     */
    public static final Comparator<DbConversationItem> COMPARATOR =
            Comparator.comparing(DbConversationItem::getTimestamp, Comparator.nullsFirst(Comparator.naturalOrder()));

    private MessageItemOrder() {
    }
}

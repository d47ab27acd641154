/*
 * Routes Message objects to registered receivers within the application. registerReceiver files
 * each receiver, optionally tagged with an owner, in a ReceiverList keyed by the message class's
 * toString() text. post looks up the message's runtime class and then each superclass, calling
 * processMessage synchronously on the posting thread. unregisterReceiver removes one registration
 * by receiver identity, and wipeOwner removes every registration carrying a given owner across all
 * message types. instance() lazily creates the shared bus used by postMessage.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ErrorDisplay;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Message bus used to send messages between parts of the Atlas application.
 *
 * For a message to be sent, some class must post it to the MessageBus and
 * some other class must register itself as a listener to that type of message.
 *
 * When a message is posted, the class' inheritance hierarchy is traversed
 * (instead of the interface hierarchy), with all matching classes notified.
 */
public class MessageBus {

    /**
     * Keys are Class.toString() text, for example "class
     * ca.syberia.atlas.message.ExitMessage". The raw Hashtable means values must be cast on
     * lookup.
     */
    private Hashtable listeners=new Hashtable();
    private static MessageBus curInstance=null;

    /**
     * Walks every ReceiverList and removes each registration whose owner is the same object,
     * compared by identity. Removal goes through Iterator.remove so the Vector is not modified
     * behind the iterator. Passing null removes every registration made with the two-argument
     * registerReceiver, since those store a null owner. Lists left empty stay in the map.
     */
    public void wipeOwner(Object owner) {
        Iterator listIter=listeners.values().iterator();
        while(listIter.hasNext()) {
            ReceiverList list=(ReceiverList)listIter.next();
            Iterator receiverIter=list.getReceivers().iterator();
            while(receiverIter.hasNext()) {
                ReceiverInfo info=(ReceiverInfo)receiverIter.next();
                if(info.owner==owner)
                    receiverIter.remove();
            }
        }
    }

    /**
     * Retrieve singleton instance of MessageBus.
     *
     * @return MessageBus singleton instance, creating if necessary
     */
    public static MessageBus instance() {
        if(curInstance==null)
            curInstance=new MessageBus();

        return curInstance;
    }

    /**
     * Register a class to be notified when a certain type of message is posted.
     *
     * @param receiver MessageReceiverIF that will receive the message
     * @param messClass Message type that will trigger notification of receiver
     */
    public void registerReceiver(MessageReceiverIF receiver,Class messClass) {
        // Registers with a null owner.
        registerReceiver(receiver,messClass,null);
    }

    public void registerReceiver(MessageReceiverIF receiver,Class messClass,
            Object owner) {
        ReceiverList list=
            (ReceiverList)listeners.get(messClass.toString());

        // The first registration for a class creates its list; later ones reuse it.
        if(list==null) {
            list=new ReceiverList(messClass);
            listeners.put(messClass.toString(),list);
        }

        // Nothing checks for duplicates. Registering the same receiver twice adds two entries, and
        // each post then notifies it twice.
        list.getReceivers().add(new ReceiverInfo(receiver,owner));
    }

    /**
     * Unregister a class from being notified when messages of a certain
     * type are posted.
     * <i>This should always be called before terminating objects!</i>
     *
     * @param receiver MessageReceiverIF that is registered for messType
     * @param messClass Previously registered message class
     */
    public void unregisterReceiver(MessageReceiverIF receiver,
                                   Class messClass) {
        ReceiverList list=
            (ReceiverList)listeners.get(messClass.toString());

        if(list==null)
            return;

        // Removes only the first entry whose receiver is the same object, then returns, so a
        // receiver registered twice stays registered once. Entries for superclasses or subclasses
        // of messClass are untouched.
        Iterator iter=list.getReceivers().iterator();
        while(iter.hasNext()) {
            ReceiverInfo info=(ReceiverInfo)iter.next();
            if(info.receiver==receiver) {
                iter.remove();
                return;
            }
        }
    }

    /**
     * Send the appropriate message type to the bus for processing by all
     * listeners interested.
     *
     * @param mess Message to post
     */
    public void post(Message mess) {
        // first process the listener list for the exact class of the
        // message then traverse the inheritance hierarchy.
        Class messClass=mess.getClass();
        notifyListeners(messClass,mess);

        // For example, posting MapZoomInMessage notifies receivers of MapZoomInMessage, then
        // AbstractMapZoomMessage, then Message, then java.lang.Object. The loop ends when
        // getSuperclass returns null after Object. Implemented interfaces are never consulted.
        Class superClass=messClass;
        while( (superClass=superClass.getSuperclass())!=null )
            notifyListeners(superClass,mess);
    }

    /**
     * Notifies, in registration order, every receiver filed under exactly this class. It does
     * nothing when no list exists.
     */
    private void notifyListeners(Class messClass,Message mess) {
        ReceiverList list=
            (ReceiverList)listeners.get(messClass.toString());

        if(list==null)
            return;
        
        try {
	        // Iterates over a shallow clone of the Vector. A receiver can therefore register or
	        // unregister during processMessage without disturbing this pass, and such changes take
	        // effect on later posts.
	        List copyOfList = (List) list.getReceivers().clone();
	
	        Iterator iter=copyOfList.iterator();
	        while(iter.hasNext()) {
	            ReceiverInfo info=(ReceiverInfo)iter.next();
	            // A RuntimeException thrown here is not caught. It leaves post, and the remaining
	            // receivers and superclass levels are skipped.
	            info.receiver.processMessage(mess);
	        }
        }
        catch(Error e) {
        	// An Error is shown and swallowed. The rest of this class's list is skipped, but post
        	// still continues with the next superclass.
        	ErrorDisplay.display(e);
        }
    }

    /**
     * Post message to the global static singleton MessageBus. Convenience
     * method.
     *
     * @param mess Message to post
     * @see #post
     */
    public static void postMessage(Message mess) { instance().post(mess); }

    /**
     * Holds the registrations for one message class in a Vector, which notifyListeners clones
     * before dispatch.
     */
    private class ReceiverList {
        private Vector receivers=new Vector();
        private Class messType=null;

        public ReceiverList(Class messType) {
            this.messType=messType;
        }

        public Class getMessageType() { return messType; }
        public Vector getReceivers() { return receivers; }
    }

    /**
     * Pairs a receiver with its optional owner. Both are compared by identity, in
     * unregisterReceiver and wipeOwner respectively.
     */
    private class ReceiverInfo {
        public Object owner;
        public MessageReceiverIF receiver;

        public ReceiverInfo(MessageReceiverIF receiver) {
            this(receiver,null);
        }

        public ReceiverInfo(MessageReceiverIF receiver,Object owner) {
            this.receiver=receiver;
            this.owner=owner;
        }
    }
}

/*
 * An empty class with no fields or methods; its type alone distinguishes it.
 */
package at.melvinix.io.rest.events

class GetCustomerEvent

package app.empty;

/**
 * Represents an empty class stub.
 */
class EmptyStub {

}

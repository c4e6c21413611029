package javax.microedition;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, so javax.microedition.lcdui.Graphics,
 * Font and Image would link against the plain android.jar (UnsatisfiedLinkError, and a loader
 * constraint violation when game code hands them a Canvas). Tests that reach them run with this
 * runner, which has the sandbox load the project's javax.microedition classes too.
 */
public class MidpRobolectricRunner extends RobolectricTestRunner {
	public MidpRobolectricRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.media.")
						|| super.shouldAcquire(name);
			}
		};
	}
}
